/* Stand-in for the vendor logging toolkit (com.ibm.log): base of the log outputs; formats each event it gets
 * and writes it out. */
package com.ibm.log;

public abstract class Handler implements LogEventListener {
    private String name = getClass().getSimpleName();
    private Formatter formatter = new Formatter();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Formatter getFormatter() {
        return formatter;
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
    }

    public void handleEvent(LogEvent event) {
        String text;
        try {
            text = formatter.format(event);
        } catch (RuntimeException e) {
            text = event.getLevel() + " " + event.getText() + " (formatter failed: " + e + ")";
        }
        write(text);
    }

    protected abstract void write(String line);

    public void close() {
    }
}
