/*
 * String codes shared by the SQL configuration code: a default marker, four configuration types
 * (query or execute, each plain or by procedure), the three relation types that
 * SqlConfigRelationDTO lists, and success and failure labels.
 */
package com.melnelor.api.data.sql;

public class DataSqlEnum {

	public static String Default = "default";
	
	public static String ConfigType_Query_Default = "query_default";
	
	public static String ConfigType_Query_Procedure = "query_procedure";
	
	public static String ConfigType_Execute_Default = "execute_defaullt";
	
	public static String ConfigType_Execute_Procedure = "execute_procedure";
	
	public static String RelationType_Child = "child";
	
	public static String RelationType_Before = "before";
	
	public static String RelationType_Param = "param";
	
	public static String Execute_Success = "成功";
	
	public static String Execute_Fail = "失败";
	
}
