#!/bin/bash
# Installs from Debian what the build and the backend need, when it is missing.
set -e
cd "$(dirname "$0")/.."
missing=()
command -v aapt > /dev/null || missing+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || missing+=(android-framework-res)
ls /usr/lib/postgresql/*/bin/initdb > /dev/null 2>&1 || missing+=(postgresql)
command -v unzip > /dev/null || missing+=(unzip)
command -v curl > /dev/null || missing+=(curl)
if [ ${#missing[@]} -gt 0 ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}" > /dev/null
fi
[ -d server/node_modules/parse-server ] || (cd server && npm ci --no-audit --no-fund --loglevel=error)
