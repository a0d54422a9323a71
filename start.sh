#!/bin/bash
# The start: builds the app, then runs the stand-in API server and the app under Robolectric,
# reading remote-control input line by line from standard input (see README.md).
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >&2
exec java -cp "target/test-classes:target/classes:$(cat target/cp.txt)" reco.frame.demo.Start
