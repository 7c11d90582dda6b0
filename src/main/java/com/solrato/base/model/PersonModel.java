package com.solrato.base.model;

/**
 * The account event posted on the "event_my" tag: type names what happened (login, logout,
 * profile refresh).
 */
public class PersonModel {
    public String type;
}
