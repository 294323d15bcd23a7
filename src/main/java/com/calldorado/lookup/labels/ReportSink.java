package com.calldorado.lookup.labels;

import com.calldorado.lookup.async.CellStateController;

/** Where the crash reporter sends the errors it handles. */
public interface ReportSink extends CellStateController {
}
