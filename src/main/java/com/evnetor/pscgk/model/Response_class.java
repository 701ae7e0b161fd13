/*
 * Declares an empty model class with no fields or methods.
 */
package com.evnetor.pscgk.model;

public class Response_class
{
}
