package game.torlavio.poe.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the item query (api item.list).
 */
public class ItemBean extends BaseBean {

	/**
	 * Starts empty rather than null when the reply leaves data out; setData can still put null.
	 */
	private List<DataBean> data = new ArrayList<>();

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * One item; the field names follow the reply's keys, so renaming a field loses that value.
	 */
	public static class DataBean {

		private String icon_url;

		private String name;

		private String require_level;

		private String desc;

		/**
		 * HTML shown in the detail popup.
		 */
		private String content;

		/**
		 * The related article, null when the item has none.
		 */
		private ArticleBean article;

		public String getIcon_url() {
			return icon_url;
		}

		public void setIcon_url(String icon_url) {
			this.icon_url = icon_url;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getRequire_level() {
			return require_level;
		}

		public void setRequire_level(String require_level) {
			this.require_level = require_level;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public ArticleBean getArticle() {
			return article;
		}

		public void setArticle(ArticleBean article) {
			this.article = article;
		}
	}

	public static class ArticleBean {

		private String id;

		private String name;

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
	}
}
