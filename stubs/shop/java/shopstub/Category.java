// Stand-in for the shop server: a catalogue category with its sub-categories and brands (protocol.md §2 CAT).
package shopstub;

import java.util.ArrayList;
import java.util.List;

/** A top category (or a sub-category, whose own lists stay empty). */
public class Category {
	public String cid;
	public String category_name;
	public String icon_url;
	public List<Category> sub_category = new ArrayList<>();
	public List<Brand> brand_list = new ArrayList<>();

	/** A brand shown under a category; jump_url is the brand's web page. */
	public static class Brand {
		public String brand_id;
		public String brand_name;
		public String image_url;
		public String jump_url;
	}
}
