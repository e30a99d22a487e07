/*
 * Subclasses the aliased base factory so that each createRandom call builds a new RandomProvider.
 */
package handlers

import app.exceptions.SuppressedExceptions as BaseFactory
import random.RandomCore
import random2.RandomProvider

open class ServiceFactory : BaseFactory() {
    override fun createRandom(): RandomCore = RandomProvider()
}
