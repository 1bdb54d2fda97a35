/*
 * Pulls a city name out of a Chinese address by cutting between marker characters: 市 (city), 区
 * (district), 县 (county) and 省 (province).
 */
package com.velrono.lzj.cloudproduce.util;

public class CityNameParser {
    public static  String extractCityName(String address){
        String cityName = null;
        // "北京市海淀区..." gives "海淀", the text between the first 市 and the first 区.
        if (address.contains("北京市") && address.contains("区"))
        {
        	cityName = address.substring(address.indexOf("市") + 1, address.indexOf("区"));
        }
        else if (address.contains("县"))
        {
        	// With no 市, indexOf gives -1, so the cut starts at 0 and returns the text before 县.
        	cityName = address.substring(address.indexOf("市") + 1, address.indexOf("县"));
        }
        else if (address.indexOf("市") == address.lastIndexOf("市"))
        {
        	if (address.contains("省"))
            	cityName = address.substring(address.indexOf("省") + 1, address.indexOf("市"));
            else if (address.contains("市")){
				cityName = address.substring(0, address.indexOf("市"));
			}

        }
        else
        {
        	// Two or more 市: "江苏省苏州市昆山市" cuts from index 6 to 8 and gives "昆山".
        	cityName = address.substring(address.indexOf("市") + 1, address.lastIndexOf("市"));
        }
        return cityName;
    }
}
