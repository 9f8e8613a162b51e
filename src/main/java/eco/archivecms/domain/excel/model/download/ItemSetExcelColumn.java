/*
 * Turns one ContentsItemSetListResponseDto into an export row of display strings; of() maps the
 * depth code and the open flag to labels and copies the other values unchanged. Each field carries
 * an @ExcelColumn header name and order value for its column.
 */
package eco.archivecms.domain.excel.model.download;

import eco.archivecms.domain.contents.model.itemset.response.ContentsItemSetListResponseDto;
import eco.archivecms.global.utils.excel.annotation.ExcelColumn;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ItemSetExcelColumn {

    @ExcelColumn(headerName = "식별번호", order = 1)
    private String itemSetCode;

    @ExcelColumn(headerName = "계층", order = 2)
    private String itemSetDepth;

    @ExcelColumn(headerName = "제목", order = 3)
    private String itemSetName;

    @ExcelColumn(headerName = "등록일", order = 4)
    private String itemSetDate;

    @ExcelColumn(headerName = "공개구분", order = 5)
    private String itemSetOpenYn;

    @ExcelColumn(headerName = "생산자", order = 5)
    private String itemSetCreators;

    @ExcelColumn(headerName = "원소장처", order = 6)
    private String itemSetOriginLocations;

    @ExcelColumn(headerName = "생산시기", order = 7)
    private String itemSetCreatDates;

    @ExcelColumn(headerName = "주제", order = 8)
    private String itemSetTheme;

    @ExcelColumn(headerName = "저작권", order = 9)
    private String itemSetCopyright;

    /**
     * Depth and open flag are read with equals() called on the value itself, so a null depth or a
     * null open flag throws NullPointerException here, unlike in ItemExcelColumn.
     */
    public static ItemSetExcelColumn of(ContentsItemSetListResponseDto archiveItemSetDto) {
        ItemSetExcelColumn column = new ItemSetExcelColumn();
        column.setItemSetCode(archiveItemSetDto.getItemSetCode());

        // Only the exact codes "CO", "SE" and "FI" get a label; for example "SE" becomes the
        // series label, while "co" or any other text becomes " - ".
        String depth = archiveItemSetDto.getItemSetDepth();
        if (depth.equals("CO")) column.setItemSetDepth("컬렉션");
        else if (depth.equals("SE")) column.setItemSetDepth("시리즈");
        else if (depth.equals("FI")) column.setItemSetDepth("파일");
        else column.setItemSetDepth(" - ");

        column.setItemSetName(archiveItemSetDto.getItemSetName());
        column.setItemSetDate(archiveItemSetDto.getItemSetDate());

        // getItemSetOpenYn() is called up to twice; "Y" and "N" get labels and any other non-null
        // text becomes " - ".
        if (archiveItemSetDto.getItemSetOpenYn().equals("Y")) column.setItemSetOpenYn("공개");
        else if (archiveItemSetDto.getItemSetOpenYn().equals("N")) column.setItemSetOpenYn("비공개");
        else column.setItemSetOpenYn(" - ");

        column.setItemSetCreators(archiveItemSetDto.getItemSetCreators());
        column.setItemSetOriginLocations(archiveItemSetDto.getItemSetOriginLocations());
        column.setItemSetCreatDates(archiveItemSetDto.getItemSetCreatDates());
        column.setItemSetTheme(archiveItemSetDto.getItemSetTheme());
        column.setItemSetCopyright(archiveItemSetDto.getItemSetCopyright());

        return column;

    }
}
