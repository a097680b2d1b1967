package game.torlavio.poe.bean;

import java.util.List;

/**
 * One filter category of the item query; list holds its sub-categories, null when it has none.
 */
public class ItemCatetoryBean {

	private String id;

	private String name;

	/**
	 * Sub-categories have this same type, so the tree may nest deeper; check for null before
	 * iterating.
	 */
	private List<ItemCatetoryBean> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ItemCatetoryBean> getList() {
		return list;
	}

	public void setList(List<ItemCatetoryBean> list) {
		this.list = list;
	}
}
