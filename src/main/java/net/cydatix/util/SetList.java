/*
 * Builds the fixed list of four settings entries, each a SetFun holding a label.
 */
package net.cydatix.util;

import java.util.ArrayList;
import java.util.List;

import net.cydatix.entity.SetFun;

public class SetList {
	public static List<SetFun> getStringData() {
		List<SetFun> listData = new ArrayList<SetFun>();
		SetFun setfun = new SetFun("撤销拉黑");
		SetFun setfun1 = new SetFun("反馈意见");
		SetFun setfun2 = new SetFun("关于我们");
		SetFun setfun3 = new SetFun("退出帐号");
		// Entries are added in this order, which is the order callers receive.
		listData.add(setfun);
		listData.add(setfun1);
		listData.add(setfun2);
		listData.add(setfun3);

		return listData;
	}
}
