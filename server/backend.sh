#!/bin/bash
# Starts or stops the local backend: PostgreSQL on a fresh data folder and the Parse Server of
# this folder (config.json), both on 127.0.0.1.   usage: server/backend.sh start|stop
set -e
cd "$(dirname "$0")"
RUN=../target/backend
PG_PORT=55432
PGBIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)

as_postgres() {
    if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi
}

start() {
    mkdir -p $RUN
    DATA=$(mktemp -d /tmp/olimpica-pg.XXXXXX)
    [ "$(id -u)" = 0 ] && chown postgres "$DATA"
    echo "$DATA" > $RUN/pgdata
    as_postgres "$PGBIN/initdb" -D "$DATA" -A trust -U postgres > $RUN/initdb.log
    as_postgres "$PGBIN/pg_ctl" -D "$DATA" -l "$DATA/postgres.log" -w \
        -o "-p $PG_PORT -k $DATA -c listen_addresses=127.0.0.1" start > /dev/null
    as_postgres "$PGBIN/createdb" -h 127.0.0.1 -p $PG_PORT -U postgres olimpica
    rm -rf files
    node node_modules/parse-server/bin/parse-server config.json > $RUN/parse.log 2>&1 &
    echo $! > $RUN/parse.pid
    for i in $(seq 60); do
        curl -sf http://127.0.0.1:1337/parse/health > /dev/null && grep -q "running on" $RUN/parse.log && return 0
        sleep 1
    done
    cat $RUN/parse.log
    echo "Parse Server did not start" >&2
    exit 1
}

stop() {
    [ -f $RUN/parse.pid ] && kill "$(cat $RUN/parse.pid)" 2> /dev/null || true
    rm -f $RUN/parse.pid
    if [ -f $RUN/pgdata ]; then
        DATA=$(cat $RUN/pgdata)
        as_postgres "$PGBIN/pg_ctl" -D "$DATA" -m fast -w stop > /dev/null 2>&1 || true
        rm -rf "$DATA" $RUN/pgdata
    fi
    rm -rf files
}

"$1"
