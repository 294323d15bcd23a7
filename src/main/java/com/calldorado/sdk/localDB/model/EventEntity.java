/*
 * Empty abstract type with no members, usable only as a supertype.
 */
package com.calldorado.sdk.localDB.model;

public abstract class EventEntity {
}
