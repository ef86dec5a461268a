package com.brinelor.fanapp.callback;

// ============================================================================
// Marker interface without members
// ============================================================================
public interface ActionListener {
}
