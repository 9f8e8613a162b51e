/*
 * Turns one GetItemListResponse into an eight-column export row of display strings; of() copies
 * code, name, creators and origin location as they are, formats the creation time as a date, maps
 * the open flag to a label, and copies resource type and theme. @ExcelColumn order values 1 to 8
 * fix the column positions.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.domain.contents.model.item.response.GetItemListResponse;
import eco.archivecms.global.utils.excel.annotation.ExcelColumn;

import java.text.SimpleDateFormat;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemExcelColumn {

    @ExcelColumn(headerName = "식별번호", order = 1)
    private String archiveItemCode;

    @ExcelColumn(headerName = "제목", order = 2)
    private String itemName;

    @ExcelColumn(headerName = "생산자", order = 3)
    private String creators;

    @ExcelColumn(headerName = "원소장처", order = 4)
    private String originLocation;

    @ExcelColumn(headerName = "등록일", order = 5)
    private String regDate;

    @ExcelColumn(headerName = "공개구분", order = 6)
    private String serviceOpenYn;

    @ExcelColumn(headerName = "형태사항", order = 7)
    private String resourceType;

    @ExcelColumn(headerName = "주제", order = 8)
    private String theme;

    /**
     * Every field gets a value: a null creation time becomes an empty string and an unknown open
     * flag becomes " - ", so these two columns are never null.
     */
    public static ItemExcelColumn of(GetItemListResponse archiveItemDto) {
        ItemExcelColumn column = new ItemExcelColumn();

        column.setArchiveItemCode(archiveItemDto.getArchiveItemCode());
        column.setItemName(archiveItemDto.getArchiveItemName());
        column.setCreators(archiveItemDto.getCreatorDetailNames());
        column.setOriginLocation(archiveItemDto.getOriginLocationDetailNames());

        // Date를 yyyy-MM-dd 문자열로 변환
        if (archiveItemDto.getCreateAt() != null) {
            // A new formatter per call, so none is shared between threads; the output is
            // zero-padded year-month-day in the JVM default time zone, with month 3 written as 03.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            column.setRegDate(sdf.format(archiveItemDto.getCreateAt()));
        } else {
            column.setRegDate("");
        }

        // The constant comes first in each comparison, so a null flag raises no exception and
        // falls through to " - "; only exactly "Y" or "N" gets a label, so "y" also gives " - ".
        if ("Y".equals(archiveItemDto.getServiceOpenYn())) column.setServiceOpenYn("공개");
        else if ("N".equals(archiveItemDto.getServiceOpenYn())) column.setServiceOpenYn("비공개");
        else column.setServiceOpenYn(" - ");

        // Resource type and theme are copied unchanged, nulls included.
        column.setResourceType(archiveItemDto.getRsDescriptName());
        column.setTheme(archiveItemDto.getMName());

        return column;
    }
}
