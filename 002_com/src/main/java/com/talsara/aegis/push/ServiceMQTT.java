/*
 * Public class in the push package with no fields or methods.
 */
package com.talsara.aegis.push;

public class ServiceMQTT {
}
