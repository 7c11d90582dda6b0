/*
 * Empty class that declares no fields, constants or methods.
 */
package com.brinotia.innotechpush.socket;

public class SocketCommand {
}
