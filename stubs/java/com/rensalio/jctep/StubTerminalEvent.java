package com.rensalio.jctep;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringJoiner;

/**
 * Stand-in for the native library's terminal events: the events that one line from the terminal
 * names, comma-separated. Names that aren't TerminalEvent.Events are left out.
 */
final class StubTerminalEvent extends TerminalEvent {

    private final String terminalIdentifier;
    private final Set<Events> events;

    private StubTerminalEvent(String terminalIdentifier, Set<Events> events) {
        this.terminalIdentifier = terminalIdentifier;
        this.events = events;
    }

    /**
     * The event of that line, or null where it names no known event.
     */
    static StubTerminalEvent of(String terminalIdentifier, String line) {
        Set<Events> events = new LinkedHashSet<>();
        for (String name : line.split(",")) {
            for (Events event : Events.values()) {
                if (event.name().equals(name.trim())) {
                    events.add(event);
                }
            }
        }
        return events.isEmpty() ? null : new StubTerminalEvent(terminalIdentifier, events);
    }

    @Override
    public boolean isEvent(Events event) {
        return events.contains(event);
    }

    @Override
    String terminalIdentifier() {
        return terminalIdentifier;
    }

    @Override
    String eventsString() {
        StringJoiner names = new StringJoiner(",");
        events.forEach(event -> names.add(event.name()));
        return names.toString();
    }

    @Override
    String description() {
        StringJoiner description = new StringJoiner(", ", "Terminal " + terminalIdentifier + ": ", "");
        events.forEach(event -> description.add(event.name().toLowerCase().replace('_', ' ')));
        return description.toString();
    }
}
