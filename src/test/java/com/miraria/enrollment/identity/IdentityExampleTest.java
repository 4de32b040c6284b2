/*
 * Runs IdentityExample.main with System.out redirected into an auto-flushing buffer, then checks
 * the printed lines of the main flow. The finally block restores the real stream even if main
 * throws.
 */
package com.miraria.enrollment.identity;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class IdentityExampleTest {

	@Test
	void theExampleRunsTheMainFlow() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			IdentityExample.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String text = printed.toString();
		// The whole captured text is the failure message, so a failing assertion shows everything
		// main printed.
		assertTrue(text.contains("isAuthorized register: SUCCESS"), text);
		assertTrue(text.contains("isAuthorized delete: FAILED"), text);
		assertTrue(text.contains("getAuthenticationInfo: user 1 ALICE"), text);
	}
}
