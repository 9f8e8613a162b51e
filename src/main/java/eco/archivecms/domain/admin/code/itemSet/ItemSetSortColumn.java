/*
 * Turns a sort keyword from a request into the message key of a column, falling back to the
 * database creation date column when the keyword is missing or not known.
 */
package eco.archivecms.domain.admin.code.itemSet;

import java.util.Arrays;

public enum ItemSetSortColumn {
  CODE("code", "itemSetView.IDENTIFY_CODE"),
  DEPTH("depth", "itemSetView.DEPTH"),
  TITLE("title", "itemSetView.TITLE"),
  CREATEDATE("createdate", "itemSetView.CREATE_DATE"),
  DBCREATEDATE("dbcreatedate", "itemSetView.DB_CREATE_DATE"),
  DELDATE("deldate", "itemSetView.del_date"),
  OPENYN("openyn", "itemSetView.SERVICE_OPEN_YN");

  private final String sortType;
  private final String column;

  ItemSetSortColumn(String sortType, String column) {
    this.sortType = sortType;
    this.column = column;
  }

  public static String findColumnBySortType(String sortType) {
    if (sortType == null || sortType.isBlank()) {
      return DBCREATEDATE.column;
    }
    // Matching ignores case, so "Title" and "TITLE" both give itemSetView.TITLE. An unmatched
    // value such as "size" gives DBCREATEDATE's key, so the result is never null.
    return Arrays.stream(ItemSetSortColumn.values())
        .filter(itemSet -> itemSet.sortType.equalsIgnoreCase(sortType))
        .findFirst()
        .map(itemSet -> itemSet.column)
        .orElse(DBCREATEDATE.column);
  }

}
