package recorder.Util
