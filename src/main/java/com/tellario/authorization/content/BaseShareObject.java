/*
 * Empty abstract base through which share payloads take on ShareObject.
 */
package com.tellario.authorization.content;

public abstract class BaseShareObject implements ShareObject {

}
