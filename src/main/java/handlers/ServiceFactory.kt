package handlers

import factories.BaseFactory
import random.RandomCore
import random2.RandomProvider

open class ServiceFactory : BaseFactory() {
    /**
     * Each call builds a new RandomProvider. The class is open so subclasses can return another
     * handler.
     */
    override fun createHandler(): RandomCore = RandomProvider()
}
