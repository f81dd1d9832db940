-- Schema and initial rows of the application (MariaDB / MySQL).
-- Batches end with a line that reads GO; the installer and the tests run it the same way.

-- ---------------------------------------------------------------- framework

-- ---------------------------------------------------------------- security
