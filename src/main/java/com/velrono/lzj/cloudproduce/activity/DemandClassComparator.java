/*
 * Orders DemandClassItem objects by getOrders(), smallest first.
 */
package com.velrono.lzj.cloudproduce.activity;

import java.util.Comparator;

import com.velrono.lzj.cloudproduce.bean.DemandClassItem;

/**
 * Sorts items by ascending orders. Equal orders compare as 0.
 */
class DemandClassComparator implements Comparator{

	DemandClassComparator(DemandClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Any object that is not a DemandClassItem fails the cast with ClassCastException.
		return compareItems((DemandClassItem)object1, (DemandClassItem)object2);
	}
	
	public int compareItems(DemandClassItem item1, DemandClassItem item2){
		// For orders 2 and 5 this returns -1, for 5 and 2 it returns 1, and equal orders give 0.
		return item1.getOrders()>item2.getOrders()?1:(item1.getOrders()==item2.getOrders()?0:-1); 
	}
	
	final DemandClassActivity activity;
}
