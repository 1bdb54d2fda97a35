package com.velrono.lzj.cloudproduce.activity;

import java.util.Comparator;

import com.velrono.lzj.cloudproduce.model.DemandClassItem;

/**
 * Orders items by ascending sortOrder. Equal orders compare as 0.
 */
class DemandClassComparator implements Comparator{

	DemandClassComparator(DemandClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Non-DemandClassItem arguments throw ClassCastException.
		return compareItems((DemandClassItem)object1, (DemandClassItem)object2);
	}
	
	public int compareItems(DemandClassItem item1, DemandClassItem item2){
		return item1.getSortOrder()>item2.getSortOrder()?1:(item1.getSortOrder()==item2.getSortOrder()?0:-1); 
	}
	
	final DemandClassActivity activity;
}
