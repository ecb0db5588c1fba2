/*
 * Response holding FollowCar entries in collectionList, exposed through getFollowCarList and
 * printed by toString under the same field label.
 */
package com.galnemex.frame.parser;

import com.galnemex.frame.model.bean.FollowCar;
import com.galnemex.frame.netapi.ResponseData;

import java.util.ArrayList;

public class ArrayFollowCarResData extends ResponseData {

	private ArrayList<FollowCar> collectionList;

	public ArrayList<FollowCar> getFollowCarList() {
		return collectionList;
	}

	@Override
	public String toString() {
		return "ArrayFollowCarResData [collectionList=" + collectionList + "]";
	}

}
