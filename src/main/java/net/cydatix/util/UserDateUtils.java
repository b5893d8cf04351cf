/*
 * Builds eleven UserInfo records: eight numbered names from the loop, then three fixed names after
 * them.
 */
package net.cydatix.util;

import java.util.ArrayList;
import java.util.List;

import net.cydatix.entity.UserInfo;

public class UserDateUtils {
	public static List<UserInfo> getData(){
		List<UserInfo>listData = new ArrayList<UserInfo>();
		UserInfo userinfo1 = new UserInfo("SAMPLEUSER");
		UserInfo userinfo2 = new UserInfo("DEMOUSER");
		UserInfo userinfo3 = new UserInfo("TESTER");
		// For i from 0 to 7 this yields SAMPLEUSER0 through SAMPLEUSER7.
		for(int i = 0;i<8;i++){
			UserInfo userinfo11 = new UserInfo("SAMPLEUSER"+i);
			listData.add(userinfo11);

		}
		listData.add(userinfo1);
		listData.add(userinfo2);
		listData.add(userinfo3);
		// Each call prints the whole list to standard output.
		System.out.println(listData.toString()+"==============");
		return listData;
	}
}
