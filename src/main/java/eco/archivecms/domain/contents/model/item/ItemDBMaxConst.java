/*
 * Int length limits for item fields, held as interface constants that any implementing class
 * inherits. Nothing here enforces them.
 */
package eco.archivecms.domain.contents.model.item;

public interface ItemDBMaxConst {
	public static final int ITEM_NAME_MAX = 200;
	public static final int ITEM_SUBTOPIC_NAME_MAX = 200;
	public static final int ITEM_LOCATION_NAME_MAX = 200;
	public static final int ITEM_GENERATION_NAME_MAX = 200;
	public static final int ITEM_CREATORS_DB_MAX = 200;
	public static final int ITEM_ORIGINAL_STORAGE_MAX = 200;
	public static final int ITEM_SOURCE_NAME_MAX = 150;
	/**
	 * URL and remark fields allow 300, above the 200 shared by six name-type fields.
	 */
	public static final int ITEM_SOURCE_URL_MAX = 300;
	public static final int ITEM_DESCRIBE_ELEMENT_COMMON_MAX = 100;
	public static final int ITEM_DESCRIBE_ELEMENT_URL_MAX = 300;
	public static final int ITEM_DESCRIBE_ELEMENT_REMARK_MAX = 300;
	/**
	 * Keywords get the smallest limit, 50.
	 */
	public static final int ITEM_KEYWORD_MAX = 50;
}
