/*
 * An empty JUnit 3 TestCase subclass with no test methods and no state.
 */
package com.altalix.yimi;

import junit.framework.TestCase;

public class TestDuBangTest extends TestCase {

}
