/*
 * Declares one operation that writes an Excel export, selected by a code, into a caller-supplied
 * stream.
 */
package com.melnelor.api.data.sql.remote;

import java.io.OutputStream;

/**
* @description: 导出excel
*/
public interface SqlQueryMagicService {

	/**
	 * Returns nothing; the workbook goes into the given stream, titled and sheet-named by the
	 * arguments.
	 */
	void exportExcel(String excelCode, String fileName, String title, String sheetName, OutputStream outputStream);

}
