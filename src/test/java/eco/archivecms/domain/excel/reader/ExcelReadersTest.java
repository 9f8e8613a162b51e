/*
 * Tests the four upload readers on sheets built in memory by the imported sheet helper. Each test
 * feeds one sheet through readAndCheck, then checks either the Success rows or the Failure cell
 * errors. On success the test checks the parsed fields and the sheet row index of each row, and
 * that blank rows are skipped. On failure it checks, in row order, the column, header and message
 * of the error. The rows come from the shared itemRow and with builders, and errorsOf unwraps
 * every Failure.
 */
package eco.archivecms.domain.excel.reader;

import static eco.archivecms.domain.excel.ExcelSheets.sheet;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import eco.archivecms.domain.excel.model.upload.Itemset.ItemSetExcelRequest;
import eco.archivecms.domain.excel.model.upload.authority.NameExcelRequest;
import eco.archivecms.domain.excel.model.upload.item.ItemExcelRequest;
import eco.archivecms.domain.excel.model.upload.item.LibArchiveItemReq;
import eco.archivecms.global.utils.excel.model.ExcelCellError;
import eco.archivecms.global.utils.excel.model.ExcelReadResult;

import java.time.LocalDate;
import java.util.List;

import org.assertj.core.groups.Tuple;
import org.junit.jupiter.api.Test;

/** The four upload readers on sheets made here: row 0 is the header, data from row 1. */
class ExcelReadersTest {

    /**
     * 201 characters, long enough for the item-name length check to reject it.
     */
    private static final String LONG_201 = "가".repeat(201);

    /** An item row with every required cell (0 임시번호 / 번호, 2, 6, 8, 12, 13, 14). */
    private static Object[] itemRow(Object no, String name) {
        // 23 cells, so every column index the readers read (up to 18 in these tests) exists; unset
        // cells stay null.
        Object[] row = new Object[23];
        row[0] = no;
        row[1] = "FI00000001^FI00000002";
        row[2] = name;
        row[6] = "CR0000001";
        row[8] = "LC0000001";
        row[12] = "F001";
        row[13] = "T00000001";
        row[14] = "S00000001";
        return row;
    }

    /**
     * Writes into the given array and returns the same array, so calls can nest to set several
     * cells on one row.
     */
    private static Object[] with(Object[] row, int column, Object value) {
        row[column] = value;
        return row;
    }

    @Test
    void archiveReaderReadsRowsSkipsBlankOnesAndReportsBadCells() throws Exception {
        // Sheet row 2 holds only null, empty and spaces, so it counts as blank and is skipped
        // without an error.
        ExcelReadResult<List<ItemExcelRequest>> good = new ArchiveExcelReader().readAndCheck(sheet(
                with(itemRow(11, "아이템1"), 3, LocalDate.of(2024, 3, 5)),
                new Object[] {null, "", "  "},
                with(itemRow(12, "아이템2"), 10, 1958)));

        assertThat(good).isInstanceOf(ExcelReadResult.Success.class);
        List<ItemExcelRequest> items = ((ExcelReadResult.Success<List<ItemExcelRequest>>) good).data();
        // Row indexes are sheet rows: the skipped blank row makes the second item index 3, not 2.
        // A LocalDate cell becomes an ISO date string, and the whole number 1958 in the
        // create-date column becomes the first day of that year. The temp number reaches the item
        // as a Long.
        assertThat(items).extracting(ItemExcelRequest::getRowIndex, ItemExcelRequest::getTempNo,
                        ItemExcelRequest::getItemName, ItemExcelRequest::getRegDateStr, ItemExcelRequest::getCreateDateStr)
                .containsExactly(tuple(1, 11L, "아이템1", "2024-03-05", null), tuple(3, 12L, "아이템2", null, "1958-01-01"));
        assertThat(items.get(0).getFileIdentifyCode()).isEqualTo("FI00000001^FI00000002");

        // Each bad row yields exactly one error. The error names the column that failed: the
        // missing name, the name that is too long, a file code list whose parts do not all match,
        // and a month 13 / day 45 date.
        assertThat(errorsOf(new ArchiveExcelReader().readAndCheck(sheet(
                itemRow(1, null),
                itemRow(2, LONG_201),
                with(itemRow(3, "a"), 1, "FI0001^XX00000001"),
                with(itemRow(4, "b"), 3, "2024-13-45")))))
                .containsExactly(
                        tuple(1, 2, "아이템명", "필수값입니다."),
                        tuple(2, 2, "아이템명", "최대 길이를 초과했습니다."),
                        tuple(3, 1, "파일 식별번호", "형식이 맞지 않습니다."),
                        tuple(4, 3, "등록일자", "날짜 형식이 맞지 않습니다."));
    }

    @Test
    void exampleReaderTakesAWholeNumberAboveFourDigitsAsADaySerial() throws Exception {
        // In the register-date column, 45000 is above four digits, so it is read as a spreadsheet
        // day count. 1958 in the create-date column is still read as a year.
        ExcelReadResult<List<ItemExcelRequest>> read = new ExampleRecordReader().readAndCheck(sheet(
                with(with(itemRow(1, "a"), 3, 45000), 10, 1958)));

        assertThat(((ExcelReadResult.Success<List<ItemExcelRequest>>) read).data())
                .extracting(ItemExcelRequest::getRegDateStr, ItemExcelRequest::getCreateDateStr)
                .containsExactly(tuple("2023-03-15", "1958-01-01"));
    }

    @Test
    void libArchiveReaderReadsRowsSkipsBlankOnesAndReportsBadCells() throws Exception {
        // An empty array makes a row with no cells, which is skipped. The data rows therefore get
        // indexes 2 and 3. This reader keeps the temp number as text, both from the integer 7 and
        // from the string "8".
        ExcelReadResult<List<LibArchiveItemReq>> good = new ArchiveLibExcelReader().readAndCheck(sheet(
                new Object[] {},
                itemRow(7, "자료1"),
                with(itemRow("8", "자료2"), 3, "2020-01-02")));

        List<LibArchiveItemReq> items = ((ExcelReadResult.Success<List<LibArchiveItemReq>>) good).data();
        assertThat(items).extracting(LibArchiveItemReq::getRowIndex, LibArchiveItemReq::getTempNo,
                        LibArchiveItemReq::getItemName, LibArchiveItemReq::getRegDateStr)
                .containsExactly(tuple(2, "7", "자료1", null), tuple(3, "8", "자료2", "2020-01-02"));

        // Unlike the item rows above, here a null file identify code is an error. The column-18
        // flag refuses "X", and a slash-separated date is refused even though every part is a
        // valid number.
        assertThat(errorsOf(new ArchiveLibExcelReader().readAndCheck(sheet(
                with(itemRow(1, "a"), 1, null),
                itemRow(2, LONG_201),
                with(itemRow(3, "b"), 18, "X"),
                with(itemRow(4, "c"), 3, "05/03/2024")))))
                .containsExactly(
                        tuple(1, 1, "파일 식별번호", "필수값입니다."),
                        tuple(2, 2, "아이템명", "최대 길이를 초과했습니다."),
                        tuple(3, 18, "원본여부", "형식이 맞지 않습니다."),
                        tuple(4, 3, "등록일자", "날짜 형식이 맞지 않습니다."));
    }

    @Test
    void itemSetReaderReadsRowsAndSkipsBlankOnes() throws Exception {
        // The row with only "1" in column 0 still counts as blank for this reader. A null file
        // identify code is accepted.
        ExcelReadResult<List<ItemSetExcelRequest>> good = new ItemSetExcelReader().readAndCheck(sheet(
                new Object[] {null, "FI00000001", "세트1", "C03M01S01"},
                new Object[] {"1"},
                new Object[] {null, null, "세트2", "C03M01S01"}));

        List<ItemSetExcelRequest> sets = ((ExcelReadResult.Success<List<ItemSetExcelRequest>>) good).data();
        assertThat(sets).extracting(ItemSetExcelRequest::getRowIndex, ItemSetExcelRequest::getFileIdentifyCode,
                        ItemSetExcelRequest::getItemName)
                .containsExactly(tuple(1, "FI00000001", "세트1"), tuple(3, null, "세트2"));
    }

    @Test
    void authorityReaderReadsRowsSkipsBlankOnesAndReportsBadCells() throws Exception {
        // The reader is generic: the request class passed in decides which field each column
        // fills. Row {2} has only the number cell and is skipped like a blank row.
        ExcelReadResult<List<NameExcelRequest>> good = new AuthorityExcelReader<>(NameExcelRequest.class).readAndCheck(sheet(
                new Object[] {1, "홍길동", LocalDate.of(2023, 1, 2), null, null, null, null, null, "M"},
                new Object[] {2},
                new Object[] {3, "성춘향", "2023-05-06", "Chunhyang^Sung"}));

        List<NameExcelRequest> names = ((ExcelReadResult.Success<List<NameExcelRequest>>) good).data();
        // Column 2 accepts both a LocalDate cell and a date string and yields the same text form.
        // Column 8 feeds getAthrTeam, and column 3 keeps the caret-joined text as is.
        assertThat(names).extracting(NameExcelRequest::getRowIndex, NameExcelRequest::getAthrName,
                        NameExcelRequest::getRegDate, NameExcelRequest::getAthrTeam, NameExcelRequest::getAthrNickEng)
                .containsExactly(tuple(1, "홍길동", "2023-01-02", "M", null),
                        tuple(3, "성춘향", "2023-05-06", null, "Chunhyang^Sung"));

        // Name limit check: 51 characters is over it. The date check rejects dot-separated dates.
        assertThat(errorsOf(new AuthorityExcelReader<>(NameExcelRequest.class).readAndCheck(sheet(
                new Object[] {1, null, "2023-01-02"},
                new Object[] {2, "가".repeat(51)},
                new Object[] {3, "c", null, null, null, null, null, null, "X"},
                new Object[] {4, "d", "2023.01.02"}))))
                .containsExactly(
                        tuple(1, 1, "명칭", "필수값입니다."),
                        tuple(2, 1, "명칭", "최대 길이를 초과했습니다."),
                        tuple(3, 8, "성별", "형식이 맞지 않습니다."),
                        tuple(4, 2, "등록일", "날짜 형식이 맞지 않습니다."));
    }

    /** (row, column, header, message) of each error; every error also carries its cell reference. */
    private static List<Tuple> errorsOf(ExcelReadResult<?> result) {
        // A Success here fails the test at once, before the cast.
        assertThat(result).isInstanceOf(ExcelReadResult.Failure.class);
        List<ExcelCellError> errors = ((ExcelReadResult.Failure<?>) result).errors();
        // Checked here so that the tuples below can leave the cell reference out.
        assertThat(errors).allSatisfy(e -> assertThat(e.cellRef()).isNotBlank());
        return errors.stream().map(e -> tuple(e.rowIndex(), e.columnIndex(), e.headerName(), e.message())).toList();
    }
}
