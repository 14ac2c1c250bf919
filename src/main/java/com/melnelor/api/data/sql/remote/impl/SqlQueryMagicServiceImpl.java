/*
 * Exports the rows of a named query config as an .xlsx workbook written to the given stream. The
 * config runs through the query service with no parameters. Column names and headings come from
 * the config's field list. The sheet gets an optional title row, then a heading row, then one row
 * per result.
 */
package com.melnelor.api.data.sql.remote.impl;

import com.melnelor.api.data.sql.dto.QueryParamDTO;
import com.melnelor.api.data.sql.dto.SqlFieldDTO;
import com.melnelor.api.data.sql.remote.SqlConfigRemoteService;
import com.melnelor.api.data.sql.remote.SqlQueryMagicService;
import com.melnelor.api.data.sql.remote.SqlQueryRemoteService;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Service;

/**
 * 导出excel：配置按listQuery执行，写成一个.xlsx工作簿
 */
@Service
public class SqlQueryMagicServiceImpl implements SqlQueryMagicService {

	private final SqlConfigRemoteService configService;

	private final SqlQueryRemoteService queryService;

	public SqlQueryMagicServiceImpl(SqlConfigRemoteService configService, SqlQueryRemoteService queryService) {
		this.configService = configService;
		this.queryService = queryService;
	}

	@Override
	public void exportExcel(String excelCode, String fileName, String title, String sheetName, OutputStream outputStream) {
		QueryParamDTO queryParam = new QueryParamDTO();
		queryParam.setConfigName(excelCode);
		List<?> rows = queryService.listQuery(queryParam);
		List<SqlFieldDTO> fields = configService.getSqlConfigDTOByName(excelCode).getFields();
		List<Object> names = new ArrayList<>(fields.stream().map(SqlFieldDTO::getName).toList());
		List<Object> heads = new ArrayList<>(fields.stream().map(SqlFieldDTO::getNick).toList());
		// When no fields are configured, the first row's keys serve as both names and headings.
		// With no rows and no fields, the sheet holds only the title, if any, and an empty heading
		// row.
		if (names.isEmpty() && !rows.isEmpty()) {
			names.addAll(((Map<?, ?>) rows.get(0)).keySet());
			heads = names;
		}
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet(sheetName);
			if (title != null && !title.isEmpty()) {
				// The title takes row 0, which pushes the heading to row 1.
				sheet.createRow(0).createCell(0).setCellValue(title);
			}
			write(sheet, heads);
			for (Object row : rows) {
				write(sheet, names.stream().map(((Map<?, ?>) row)::get).toList());
			}
			workbook.write(outputStream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void write(Sheet sheet, List<?> values) {
		// Rows are always created from 0 without gaps, so the physical row count is the next free
		// index. Example: with a title at 0 the count is 1, so the heading lands on row 1.
		Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
		for (int i = 0; i < values.size(); i++) {
			// Numbers become numeric cells holding a double. Nulls leave the cell blank but keep
			// later values in their own columns. Anything else is written in its string form.
			if (values.get(i) instanceof Number number) {
				row.createCell(i).setCellValue(number.doubleValue());
			} else if (values.get(i) != null) {
				row.createCell(i).setCellValue(String.valueOf(values.get(i)));
			}
		}
	}
}
