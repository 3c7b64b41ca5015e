#!/usr/bin/env bash
# Installs and starts MariaDB where it isn't, creates the database erp and its user erp,
# and loads db/schema.sql and db/sample.sql (run as root).
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd > /dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin ping > /dev/null 2>&1; then
	service mariadb start
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS erp;
	CREATE USER IF NOT EXISTS 'erp'@'localhost' IDENTIFIED BY 'erp';
	GRANT ALL ON erp.* TO 'erp'@'localhost';"
mariadb erp < schema.sql
mariadb erp < sample.sql
