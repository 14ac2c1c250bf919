delete from sql_config; delete from sql_filter; delete from sql_option; delete from sql_order; delete from sql_variable;
delete from sql_field; delete from sql_config_relation; delete from sql_execute; delete from sql_log; delete from sql_config_log;
create or replace table biz_user (id int primary key, name varchar(32), age int, dept varchar(16));
insert into biz_user values (1, 'Ann', 25, 'dev'), (2, 'Bob', 45, 'ops'), (3, 'Cid', 35, 'dev');
create or replace table biz_order (user_id int, amount int);
insert into biz_order values (1, 10), (1, 20), (2, 5);
create or replace procedure biz_double(in n int, out doubled int) set doubled = n * 2;
insert into sql_config (id, name, nick, type, sql_main, sql_order, published, record_log, group_path) values
('u', 'users', '用户', 'query_default', 'select id, name, age from biz_user where 1=1 ${dept}', 'id', 1, 1, 'biz'),
('o', 'orders', '订单', 'query_default', 'select amount from biz_order where user_id = :id', 'amount', 1, 0, 'biz'),
('p', 'adults', '成年', 'query_default', 'select 30 as minAge', null, 1, 0, 'sys'),
('x', 'raise', '加岁', 'execute_defaullt', 'update biz_user set age = age + 1 where dept = :dept', null, 1, 1, null),
('d', 'double', '双倍', 'query_procedure', 'biz_double', null, 1, 0, null),
('b', 'broken', '坏的', 'execute_defaullt', 'update nowhere set a = 1', null, 1, 1, null),
('h', 'hidden', '未发布', 'query_default', 'select 1', null, 0, 1, null);
insert into sql_filter (id, name, `sql`, llike, `rlike`, sort_no, sql_config_id) values
('f2', 'minAge', 'and age >= :minAge', null, null, 2, 'u'), ('f1', 'name', 'and name like :name', '%', '%', 1, 'u');
insert into sql_option values ('op', 'old', 'and age > 40', 1, 'u');
insert into sql_order values ('or', 'age', 'age desc', 1, 'u');
insert into sql_variable (id, name, `sql`, sort_no, sql_config_id) values ('v', 'dept', 'and dept = :dept', 1, 'u');
insert into sql_field values ('fd2', 'name', '姓名', 'VARCHAR', 2, 'u'), ('fd1', 'id', '编号', 'INT', 1, 'u');
insert into sql_config_relation values ('r1', 'u', 'o', 'child', 1), ('r2', 'u', 'x', 'before', 1),
('r3', 'u', 'p', 'param', 1), ('r4', 'o', 'u', 'child', 1);
insert into sql_execute values ('e', 'u', '{}');
insert into sql_log values ('l1', 'u', 'users', '成功', null, '2026-12-01 10:00'), ('l2', 'u', 'users', '失败', 'boom', '2026-12-02 10:00'),
('l3', 'o', 'orders', '成功', null, '2026-12-03 10:00');
