package viewstate

class ErrorState(error: Throwable): ViewState()
