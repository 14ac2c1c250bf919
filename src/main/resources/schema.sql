create table if not exists sql_config (id varchar(64) primary key, name varchar(128) not null unique, nick varchar(128), type varchar(64),
	`desc` varchar(512), repository_name varchar(128), sql_main text, sql_order varchar(512), create_time datetime, modify_time datetime,
	control boolean, published boolean, max_size int, group_path varchar(256), record_log boolean);
create table if not exists sql_filter (id varchar(64) primary key, name varchar(128), `sql` text, llike varchar(16), `rlike` varchar(16),
	dtype varchar(64), options varchar(512), sort_no int, sql_config_id varchar(64));
create table if not exists sql_option (id varchar(64) primary key, name varchar(128), `sql` text, sort_no int, sql_config_id varchar(64));
create table if not exists sql_order (id varchar(64) primary key, name varchar(128), `sql` text, sort_no int, sql_config_id varchar(64));
create table if not exists sql_variable (id varchar(64) primary key, name varchar(128), `sql` text, llike varchar(16), `rlike` varchar(16),
	dtype varchar(64), otype varchar(64), sort_no int, sql_config_id varchar(64));
create table if not exists sql_field (id varchar(64) primary key, name varchar(128), nick varchar(128), dtype varchar(64), sort_no int,
	sql_config_id varchar(64));
create table if not exists sql_config_relation (id varchar(64) primary key, sql_config_id varchar(64), relate_sql_config_id varchar(64),
	relation_type varchar(16), sort_no int);
create table if not exists sql_execute (id varchar(64) primary key, sql_config_id varchar(64), params text);
create table if not exists sql_log (id varchar(64) primary key, sql_config_id varchar(64), config_name varchar(128), state varchar(16),
	message text, create_time datetime);
create table if not exists sql_config_log (id varchar(64) primary key, sql_config_id varchar(64), content text, create_time datetime);
