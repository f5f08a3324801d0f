#!/usr/bin/env bash
# Starts the app the way it runs here: MainActivity under Robolectric against the stub API server
# (started by the run itself), saving a screenshot of each screen in target/screenshots/.
cd "$(dirname "$0")/.." && mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false
