/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package org.jalbelio.suvidhadiscomofficials.database;

public class Unused {}
