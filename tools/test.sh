#!/bin/bash
# Builds the app and runs every test: installs what is missing (Debian's aapt, the Android
# framework resources, PostgreSQL, unzip, the server's npm packages), starts the local backend,
# runs Maven, and stops the backend again.   usage: tools/test.sh [extra Maven arguments]
set -e
cd "$(dirname "$0")/.."
bash tools/install.sh
trap 'bash server/backend.sh stop' EXIT
bash server/backend.sh start
mvn -B test "$@"
