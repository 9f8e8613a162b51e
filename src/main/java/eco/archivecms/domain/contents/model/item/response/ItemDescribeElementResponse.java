/*
 * Reuses every ItemDescribeElementVo member unchanged under a response type name.
 */
package eco.archivecms.domain.contents.model.item.response;

import eco.archivecms.domain.contents.model.item.vo.ItemDescribeElementVo;

public class ItemDescribeElementResponse extends ItemDescribeElementVo {
}
