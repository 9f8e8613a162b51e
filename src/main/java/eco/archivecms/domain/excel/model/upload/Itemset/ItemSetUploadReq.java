/*
 * Declares an empty class with no fields, methods or constructors.
 */
package eco.archivecms.domain.excel.model.upload.Itemset;

public class ItemSetUploadReq {
}
