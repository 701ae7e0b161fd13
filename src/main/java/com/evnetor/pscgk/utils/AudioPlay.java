/*
 * Declares an empty utility class with no fields or methods.
 */
package com.evnetor.pscgk.utils;

public class AudioPlay
{
}
