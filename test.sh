#!/bin/bash
# Builds and runs the tests against a throwaway PostgreSQL cluster on 127.0.0.1.
set -e
if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
	apt-get update && apt-get install -y postgresql
fi
bin=$(dirname "$(ls /usr/lib/postgresql/*/bin/initdb | tail -n 1)")
dir=$(mktemp -d)
port=54329
password=sequence_test
chown postgres "$dir"
trap 'runuser -u postgres -- "$bin/pg_ctl" -D "$dir/data" -m fast stop >/dev/null 2>&1; rm -rf "$dir"' EXIT
echo "$password" > "$dir/pwfile"
chown postgres "$dir/pwfile"
runuser -u postgres -- "$bin/initdb" -D "$dir/data" -U postgres --pwfile="$dir/pwfile" -A scram-sha-256 >/dev/null
runuser -u postgres -- "$bin/pg_ctl" -D "$dir/data" -l "$dir/log" -w \
	-o "-c listen_addresses=127.0.0.1 -c port=$port -c unix_socket_directories=$dir" start >/dev/null
set +e
mvn -B test -Ddatabase.url="jdbc:postgresql://127.0.0.1:$port/postgres" -Ddatabase.user=postgres -Ddatabase.password="$password"
