/*
 * Calls the Excel export service directly, then reads the workbook back and flattens the cells of
 * its data sheet into text for comparison.
 */
package com.melnelor.api.data.sql.remote.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.melnelor.api.data.sql.remote.SqlQueryMagicService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class SqlQueryMagicServiceImplTest extends SqlServiceTest {

	@Autowired
	SqlQueryMagicService magicService;

	/** the sheet's cells, a row ending in | */
	String export(String excelCode, String title) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The same code also gives the file name, and the sheet is named data so the reader below
		// can find it.
		magicService.exportExcel(excelCode, excelCode + ".xlsx", title, "data", out);
		StringBuilder text = new StringBuilder();
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()))) {
			workbook.getSheet("data").forEach(row -> {
				// DataFormatter renders each cell as it would be displayed, so a numeric 2 reads
				// as 2 and not 2.0.
				row.forEach(cell -> text.append(new DataFormatter().formatCellValue(cell)).append(','));
				text.append('|');
			});
		}
		return text.toString();
	}

	@Test
	void exportWritesTitleHeadersAndRows() throws Exception {
		// With a title, the first row holds the title alone, followed by the header row and the
		// data rows.
		assertEquals("用户,|编号,姓名,|2,Bob,|3,Cid,|", export("users", "用户"));
		// A null title writes no title row, so the headers come first.
		assertEquals("minAge,|30,|", export("adults", null));
	}
}
