// Stand-in for koda-time (com.github.debop.kodatimes, not served by Maven Central): only the members this app calls.
package com.github.debop.kodatimes

import org.joda.time.DateTime

/** The current date and time in the default time zone. */
fun now(): DateTime = DateTime.now()

/** The start of today in the default time zone. */
fun today(): DateTime = DateTime.now().withTimeAtStartOfDay()
