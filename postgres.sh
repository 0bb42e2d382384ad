#!/bin/bash
# Installs (Debian's package) and starts PostgreSQL, and creates the role and database that db.properties names.
set -e
SUDO=; AS_POSTGRES="runuser -u postgres --"
[ "$(id -u)" = 0 ] || { SUDO=sudo; AS_POSTGRES="sudo -u postgres"; }
command -v pg_ctlcluster >/dev/null || { $SUDO apt-get update -q && $SUDO apt-get install -y -q postgresql; }
version=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q "^$version main" || $SUDO pg_createcluster "$version" main
$SUDO pg_ctlcluster "$version" main start 2>/dev/null || pg_lsclusters -h | grep -q "^$version main .* online"
$AS_POSTGRES psql -q -v ON_ERROR_STOP=1 <<'SQL'
SELECT 'CREATE ROLE sirius LOGIN CREATEDB PASSWORD ''sirius''' WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'sirius')\gexec
SELECT 'CREATE DATABASE sirius OWNER sirius' WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'sirius')\gexec
SQL
