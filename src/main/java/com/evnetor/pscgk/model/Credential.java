/*
 * Empty class with no fields or methods, so it holds no data.
 */
package com.evnetor.pscgk.model;

public class Credential
{
}
