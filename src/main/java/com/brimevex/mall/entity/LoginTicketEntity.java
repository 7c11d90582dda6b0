package com.brimevex.mall.entity;

/**
 * The app's own sign-in ticket, given in exchange for an operator one-tap token.
 */
public class LoginTicketEntity {
    public String ticket;
}
