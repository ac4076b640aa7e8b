CREATE EXTENSION IF NOT EXISTS postgis;
CREATE SEQUENCE IF NOT EXISTS surveys_id_seq;
-- data.sql runs right after this script, before Hibernate's DDL: the roles' table is made here
CREATE TABLE IF NOT EXISTS user_role (id varchar(255) NOT NULL PRIMARY KEY, role varchar(255));
