/*
 * Holds a list of ItemCatetoryBean entries under data, with a plain getter and setter on a
 * BaseBean subclass.
 */
package game.torlavio.poe.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class ItemCatetoryDataBean extends BaseBean{

	private List<ItemCatetoryBean> data;

	public List<ItemCatetoryBean> getData() {
		return data;
	}

	public void setData(List<ItemCatetoryBean> data) {
		this.data = data;
	}


}
