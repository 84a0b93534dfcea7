#!/bin/bash
# Starts the app: the local backend comes up, then AppLauncher runs the app on Robolectric,
# prints the texts on its screen and writes target/screen.png; the backend stops after.
set -e
cd "$(dirname "$0")/.."
bash tools/install.sh
trap 'bash server/backend.sh stop' EXIT
bash server/backend.sh start
mvn -B -q -Dstyle.color=never test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false | grep -v -E '^\[Robolectric\] WARN|^\[(ERROR|WARNING)\] *$' || true
