package eco.archivecms.global.utils.excel.type;

/**
 * An Excel template file: its code, download name and path under the download template folder.
 */
public interface ExcelDefaultForm {

    String code();

    String downLoadName();

    String fileRelativePath();
}
